// Stand-in for appcompat's AppCompatActivity (appcompat is served only as AARs): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
