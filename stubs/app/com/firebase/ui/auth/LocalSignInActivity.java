// Stand-in for FirebaseUI's sign-in screen (not served here): "Sign in" signs the local user in and
// finishes with RESULT_OK; back finishes with RESULT_CANCELED (the default result).
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.firebase.auth.FirebaseAuth;

public class LocalSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> {
            FirebaseAuth.getInstance().signInLocalUser();
            setResult(RESULT_OK);
            finish();
        });
        setContentView(signIn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
