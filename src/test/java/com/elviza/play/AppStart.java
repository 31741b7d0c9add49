package com.elviza.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.elviza.play.media.InProcessSessions;
import com.elviza.play.stubserver.StubServer;
import com.elviza.play.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: the normal test run skips it). It does Android's part only
 * (AndroidHost): the stub server, ElvizaApp, then MainActivity from the launcher intent, or from the
 * deep link given as -Dstart.uri. When the screen has settled it prints the texts shown and writes
 * target/start.png. With -Dstart.signin=true it presses, as the user would, the intro's start button
 * and the sign-in button when the app shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi",
    shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class AppStart {
  static final StubServer server = TestServer.server;

  /** Loads this class, and so the server's URL, before ElvizaApp starts for the first test and reads it. */
  @BeforeClass
  public static void serverFirst() {
  }

  @Test
  public void start() throws Exception {
    String uri = System.getProperty("start.uri", "");
    Intent launch = uri.isEmpty()
        ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    launch.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    System.out.println("START server " + server.baseUrl() + ", " + launch);
    AndroidHost host = new AndroidHost().start(MainActivity.class, launch);
    if (Boolean.getBoolean("start.signin")) {
      if (host.press("intro_start")) System.out.println("PRESSED the intro's start");
      if (host.press("Sign in")) System.out.println("PRESSED Sign in");
    }
    Activity top = host.top();
    System.out.println("SCREEN " + top.getClass().getName() + (top.isFinishing() ? " (closed)" : ""));
    for (String text : host.texts()) System.out.println("TEXT " + text);
    View root = top.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("SHOT " + png.getAbsolutePath() + " " + root.getWidth() + "x" + root.getHeight());
  }
}
