/* Stand-in for SQLCipher, served only as native Android libraries that the JVM can't load: loadLibs loads nothing, and the app's database is plain android.database.sqlite. */
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
    public static void loadLibs(Context context) {
    }
}
