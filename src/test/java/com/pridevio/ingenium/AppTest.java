package com.pridevio.ingenium;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pridevio.ingenium.server.SchoolServer;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/** Base of the app's tests: the school server replacement runs in-process on its port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        SchoolServer.start();
    }

    /** FileProvider caches its roots per authority in a static map, but each test has its own cache folder. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (background tasks and Glide finish on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the TextView with the given id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Stores a logged-in student the way ParentLogin writes the SchoolParent row. */
    public static void storeStudent(String schoolId, String studentId, String name, String classId) {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = context.openOrCreateDatabase("SchoolParent", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SchoolParent(id INTEGER PRIMARY KEY AUTOINCREMENT,school_id varchar,school_name varchar,student_name varchar,student_id varchar,uemail varchar,upwd varchar,utype varchar,class_type varchar,class_id varchar,mute varchar,ulogin varchar,gcm_id text)");
        ContentValues values = new ContentValues();
        values.put("school_id", schoolId);
        values.put("school_name", "Greenfield Public School");
        values.put("student_name", name);
        values.put("student_id", studentId);
        values.put("class_id", classId);
        values.put("uemail", "GPS1001");
        values.put("upwd", "parent123");
        values.put("utype", "1");
        values.put("class_type", "1");
        values.put("mute", "1");
        values.put("ulogin", "1");
        db.insert("SchoolParent", null, values);
        db.close();
    }
}
