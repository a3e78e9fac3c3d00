// Stand-in for the sign-in SDK's BaseCompatActivity (the maker's support library, not served): a plain activity
// its settings screens extend.
package app.support.compat;

import android.app.Activity;

public class BaseCompatActivity extends Activity {
}
