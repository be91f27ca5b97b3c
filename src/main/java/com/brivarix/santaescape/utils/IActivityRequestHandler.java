/*
 * Requests the game makes to its host platform: exiting, opening links, showing ads, and
 * confirmation.
 */
package com.brivarix.santaescape.utils;

public interface IActivityRequestHandler {
    public void willExit();
    public void openURL(String url);
    public void showAds(boolean show);
    public void showExchanger(boolean show);
    public void showFullscreenAd();
    public void confirm();
}
