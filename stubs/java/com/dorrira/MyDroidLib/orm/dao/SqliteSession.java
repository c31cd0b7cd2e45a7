// Stand-in for the MyDroidLib ORM session: saves beans as JSON rows, one table per bean class.
package com.dorrira.MyDroidLib.orm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dalvarel.IProtocol.sql.annotation.MyTable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SqliteSession extends SQLiteOpenHelper {
    private static final String DB_NAME = "mydroidlib_orm.db";
    private final Gson gson = new Gson();

    SqliteSession(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The bean's MyTable name, else its simple class name.
     */
    private static String tableOf(Class<?> clz) {
        MyTable table = clz.getAnnotation(MyTable.class);
        return table != null && !TextUtils.isEmpty(table.tableName()) ? table.tableName() : clz.getSimpleName();
    }

    private String ensureTable(SQLiteDatabase db, Class<?> clz) {
        String table = tableOf(clz);
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        return table;
    }

    /**
     * Inserts the bean; returns its row id, or -1 on failure.
     */
    public synchronized long save(Object bean) {
        if (bean == null) {
            return -1L;
        }
        SQLiteDatabase db = getWritableDatabase();
        String table = ensureTable(db, bean.getClass());
        ContentValues values = new ContentValues();
        values.put("json", gson.toJson(bean));
        return db.insert("\"" + table + "\"", null, values);
    }

    public synchronized ResultHelp find(Class<?> clz, MyQueryCondition condition) {
        SQLiteDatabase db = getWritableDatabase();
        String table = ensureTable(db, clz);
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (condition != null && condition.getId() >= 0) {
            clauses.add("_id = ?");
            args.add(String.valueOf(condition.getId()));
        }
        if (condition != null && !TextUtils.isEmpty(condition.getWhere()) && !condition.getWhere().trim().isEmpty()) {
            clauses.add("(" + condition.getWhere() + ")");
            if (condition.getWhereArgs() != null) {
                for (String a : condition.getWhereArgs()) {
                    args.add(a);
                }
            }
        }
        String selection = clauses.isEmpty() ? null : TextUtils.join(" AND ", clauses);
        String groupBy = condition == null ? null : condition.getGroupBy();
        String orderBy = condition == null ? null : condition.getOrderBy();
        String limit = condition == null || condition.getLimit() < 0 ? null : String.valueOf(condition.getLimit());
        List<Object> list = new ArrayList<>();
        try (Cursor c = db.query("\"" + table + "\"", new String[] {"json"}, selection,
                args.toArray(new String[0]), groupBy, null, orderBy, limit)) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), clz));
            }
        }
        return new ResultHelp(list.size(), list);
    }
}
