package com.elviza.play;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as for any test, but the sandbox's stub server (TestServer) is up before ElvizaApp is
 * created: the application already loads MediaConstants, which reads the server's address once.
 */
public class ServerFirstRunner extends RobolectricTestRunner {
  public ServerFirstRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    Class.forName(TestServer.class.getName(), true, sandbox.getRobolectricClassLoader());
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }
}
