package com.velsavio.newsfeed;

/**
 * The look of the newsfeed controls. Colours are hex strings for Color.parseColor; a control keeps
 * its current colour where a string is empty.
 */
public class NewsfeedStyleAndroid {
    public String arrowHexColor = "";
    public String buttonBackgroundHexColor = "";
    public String buttonBackgroundGradientHexColor = "";
    public String buttonBorderHexColor = "";
    public String closeButtonBackgroundHexColor = "";
    public String closeButtonBackgroundGradientHexColor = "";
    public String closeButtonBorderHexColor = "";
    public String closeButtonXColor = "";
    public String dotBackgroundColor = "";
    public String selectedDotBackgroundHexColor = "";
    public String selectedDotGradientHexColor = "";
    public String frameBackgroundHexColor = "";
    public String frameBackgroundGradientHexColor = "";
    public String frameBorderHexColor = "";
    public String frameInnerBorderHexColor = "";
    public String frameTitleHexColor = "";
    public String textShadowHexColor = "";
    public String iconHexColor = "";
    public String iconShadowHexColor = "";
    public String videoIconsHexColor = "";
    public String title = "";
    public boolean roundedCorners;
}
