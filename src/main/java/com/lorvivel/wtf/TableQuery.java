package com.lorvivel.wtf;

/**
 * A table of the SDK's database and the grouping and limit a query asks, as a provider Uri carries them.
 */
public class TableQuery {

    public String table;
    public String groupBy;
    public String having;
    public String limit;
}
