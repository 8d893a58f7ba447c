/*
 * An empty activity that adds nothing to AppCompatActivity's default behavior.
 */
package bg.e8888.teaser.android.pay;

import androidx.appcompat.app.AppCompatActivity;

public class CheckoutSuccessActivity extends AppCompatActivity {
}
