package games.onebutton.golfstrike.resources;

/**
 * <p>Contains all the constants used for getting app resources
 * directly from the android framework.
 */
public final class R {
	/**
	 * <p>Private constructor to prevent instantiation.
	 */
	private R() {
	}
	
	/**
	 * The 'color' final class
	 */
	public static final class color {

		/**
		 * Private constructor to prevent instantiation.
		 */
		private color() {
		}

		public static final int background = 2131034138;
	}

	/**
	 * The 'xml' final class
	 */
	public static final class xml {

		/**
		 * Private constructor to prevent instantiation.
		 */
		private xml() {
		}

		public static final int network_security_config = 2131755008;
	}

	/**
	 * The 'bool' final class
	 */
	public static final class bool {
		private bool() {}
		public static final int is_tablet = 2130968581;
	}

	/**
	 * The 'string' final class
	 */
	public static final class string {

		/**
		 * Private constructor to prevent instantiation.
		 */
		private string() {
		}

        public static final int default_web_client_id = 2131558485;

        public static final int firebase_database_url = 2131558527;

        public static final int gcm_defaultSenderId = 2131558529;

        public static final int google_api_key = 2131558530;

        public static final int google_app_id = 2131558531;

        public static final int google_crash_reporting_api_key = 2131558532;

        public static final int google_storage_bucket = 2131558533;

        public static final int kilobytes_per_second = 2131558534;

        public static final int notification_download_complete = 2131558557;

        public static final int notification_download_failed = 2131558558;

        public static final int project_id = 2131558568;

        public static final int state_completed = 2131558579;

        public static final int state_connecting = 2131558580;

        public static final int state_downloading = 2131558581;

        public static final int state_failed = 2131558582;

        public static final int state_failed_cancelled = 2131558583;

        public static final int state_failed_fetching_url = 2131558584;

        public static final int state_failed_sdcard_full = 2131558585;

        public static final int state_failed_unlicensed = 2131558586;

        public static final int state_fetching_url = 2131558587;

        public static final int state_idle = 2131558588;

        public static final int state_paused_by_request = 2131558589;

        public static final int state_paused_network_setup_failure = 2131558590;

        public static final int state_paused_network_unavailable = 2131558591;

        public static final int state_paused_roaming = 2131558592;

        public static final int state_paused_sdcard_unavailable = 2131558593;

        public static final int state_paused_wifi_disabled = 2131558594;

        public static final int state_paused_wifi_unavailable = 2131558595;

        public static final int state_unknown = 2131558596;

        public static final int tablet_coming_from = 2131558598;

        public static final int text_button_cancel = 2131558599;

        public static final int text_button_cancel_verify = 2131558600;

        public static final int text_button_pause = 2131558601;

        public static final int text_button_resume = 2131558602;

        public static final int text_button_resume_cellular = 2131558603;

        public static final int text_button_wifi_settings = 2131558604;

        public static final int text_paused_cellular = 2131558605;

        public static final int text_paused_cellular_2 = 2131558606;

        public static final int text_validation_complete = 2131558607;

        public static final int text_validation_failed = 2131558608;

        public static final int text_verifying_download = 2131558609;

        public static final int time_remaining = 2131558610;

        public static final int time_remaining_notification = 2131558611;
	}
	
	/**
	 * The 'drawable' final class
	 */
	public static final class drawable {


		private drawable() {}


        public static final int close = 2131165278;


        public static final int game_icon = 2131165364;


        public static final int ic_launcher = 2131165378;


        public static final int ic_launcher_background = 2131165379;


        public static final int ic_launcher_foreground = 2131165380;


        public static final int notifications_icon = 2131165409;
	}

	/**
	 * The 'style' final class
	 */
	public static final class style {

		/**
		 * Private constructor to prevent instantiation.
		 */
		private style() {
		}


        public static final int ButtonBackground = 2131624105;


        public static final int Material_Dialog_Alert = 2131624129;


        public static final int McCustomTheme = 2131624130;


        public static final int NotificationText = 2131624132;


        public static final int NotificationTextShadow = 2131624133;


        public static final int NotificationTitle = 2131624134;
	}
}
