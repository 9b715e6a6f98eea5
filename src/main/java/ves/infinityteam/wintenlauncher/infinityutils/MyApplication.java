package ves.infinityteam.wintenlauncher.infinityutils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.a.a.b.a.g;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.onesignal.ab;
import com.onesignal.ac;
import com.onesignal.aj;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so that the base context is already attached when this call receives
        // the application.
        android.support.c.a.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The builder values are passed as written; 2 * 1024 * 1024 is 2,097,152 and 50 * 1024 *
        // 1024 is 52,428,800.
        d_2.a().a(new e_2.a(getApplicationContext())
                .a(480, 800)
                .a(1)
                .b(4)
                .a(g.FIFO)
                .a()
                .a(new com.a.a.a.b.a.b(2 * 1024 * 1024))
                .c(2 * 1024 * 1024)
                .d(13)
                .e(50 * 1024 * 1024)
                .g(100)
                .a(new com.a.a.a.a.b.b())
                .a(new com.a.a.b.d.a(getApplicationContext()))
                .a(new com.a.a.b.b.a(true))
                .a(c_2.t())
                .b()
                .c());

        aj.a(this)
                .a(new NotificationHandler())
                .a(true)
                .a();
    }

    private class NotificationHandler implements aj.i {
        @Override
        public void a(ac result) {
            ab.a actionType = result.b.a;
            JSONObject data = result.a.d.f;

            // The payload may be absent, and a missing "customkey" yields null, so nothing is
            // logged in either case.
            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            // Only the ActionTaken type logs the pressed button id.
            if (actionType == ab.a.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);
            }
        }
    }
}
