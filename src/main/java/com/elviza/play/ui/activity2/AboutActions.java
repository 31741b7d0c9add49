package com.elviza.play.ui.activity2;

/**
 * Callbacks for the actions on the about screen.
 */
public interface AboutActions {
   void openWebsite();

   void openEmail();

   void openLicenses();

   void rateApp();

   void openSourceCode();

   void shareApp();

   void openChangelog();
}
