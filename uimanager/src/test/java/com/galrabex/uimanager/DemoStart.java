package com.galrabex.uimanager;

import static standin.StandIn.all;
import static standin.StandIn.await;
import static standin.StandIn.log;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the SDK demo as its launcher activity under Robolectric and prints what it shows; then runs
 * one flow against the stand-in server and prints the SDK's screen. Run by the README's command,
 * not by the test run (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    static void print(String title, View root) {
        System.out.println("== " + title);
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown()) {
                String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
                CharSequence text = view.getText().length() > 0 ? view.getText() : "(" + view.getHint() + ")";
                System.out.println(view.getClass().getSimpleName() + id + ": " + text);
            }
        }
    }

    @Test
    public void start() {
        log();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("SDK demo: " + demo.getTitle(), demo.findViewById(R.id.vContainer));
        demo.findViewById(R.id.bPaymentWithBankAcc).performClick();
        View sdk = demo.findViewById(R.id.vContainer1);
        await(() -> sdk.isShown());
        print("after \"Payment with bank account\": the SDK's screen", sdk);
    }
}
