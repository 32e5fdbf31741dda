/*
 * Application subclass whose base-context hook only delegates to the superclass.
 */
package games.onebutton;

import android.app.Application;
import android.content.Context;

public class GolfApplication extends Application {
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }
}
