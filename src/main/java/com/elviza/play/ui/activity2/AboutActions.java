/*
 * Declares seven no-argument void actions that an implementing class must supply.
 */
package com.elviza.play.ui.activity2;

public interface AboutActions {
   void showLicenses();

   void openTwitter();

   void openFacebook();

   void openInstagram();

   void sendFeedback();

   void shareApp();

   void openStorePage();
}
