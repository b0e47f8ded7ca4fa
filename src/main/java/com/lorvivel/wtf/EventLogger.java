package com.lorvivel.wtf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * The Uris of the SDK's content provider: content://[package].provider.LorvivelContentProvider/[table],
 * with groupBy, having and limit as query parameters.
 */
public class EventLogger {

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".provider.LorvivelContentProvider");
    }

    public static Uri getTableUri(Context context, String table, String groupBy, String having, String limit) {
        Uri.Builder builder = getContentUri(context).buildUpon().appendPath(table);
        if (groupBy != null) {
            builder.appendQueryParameter("groupBy", groupBy);
        }
        if (having != null) {
            builder.appendQueryParameter("having", having);
        }
        if (limit != null) {
            builder.appendQueryParameter("limit", limit);
        }
        return builder.build();
    }

    public static TableQuery parseUri(Uri uri) {
        TableQuery query = new TableQuery();
        query.table = uri.getLastPathSegment();
        query.groupBy = uri.getQueryParameter("groupBy");
        query.having = uri.getQueryParameter("having");
        query.limit = uri.getQueryParameter("limit");
        return query;
    }

    public static Uri insert(Context context, String table, ContentValues values) {
        return context.getContentResolver().insert(getTableUri(context, table, null, null, null), values);
    }
}
