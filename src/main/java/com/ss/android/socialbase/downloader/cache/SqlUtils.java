/*
 * Builds statement strings by appending to a StringBuilder. Names and values are wrapped in double
 * quotes and joined by commas with no trailing comma, and the fixed pieces between them come from
 * decrypt. The append helpers return the same builder so calls chain, and the build methods
 * combine them. buildInsertSql and buildInCondition emit one '?' placeholder per column or value,
 * so the arguments a caller binds must match those array lengths.
 */
package com.ss.android.socialbase.downloader.cache;

public class SqlUtils
{

    /**
     * A null value is appended as the four letters null, because StringBuilder.append(String) does
     * that, and it is still quoted.
     */
    public static StringBuilder appendQuoted(StringBuilder sb, String value)
    {
        sb.append('"');
        sb.append(value);
        sb.append('"');
        return sb;
    }

    /**
     * Example: {"a","b"} gives "a" plus the decrypted suffix, then a comma, then "b" plus the
     * suffix. An empty array appends nothing, and a null array throws NullPointerException on
     * values.length.
     */
    public static StringBuilder appendQuotedSeparated(StringBuilder sb, String[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            appendQuoted(sb, values[i]).append(com.common.decrypt_string.decrypt(new int[]{53124, 185, 187}));

            if (i < values.length - 1)
                sb.append(',');
        }
        return sb;
    }

    /**
     * Only the closing quote is added here, after value. Whatever precedes value is queryInfo
     * followed by the decrypted middle piece.
     */
    public static StringBuilder appendAssignment(StringBuilder builder, String queryInfo, String value)
    {

        builder.append(queryInfo);
        builder.append(com.common.decrypt_string.decrypt(new int[]{53019, 53, 57}));
        builder.append(value);
        builder.append('"');
        return builder;
    }

    /**
     * Uses the same quoting and comma rule as appendQuotedSeparated but adds no suffix, so
     * {"id","url"} yields "id","url".
     */
    public static StringBuilder appendQuotedValues(StringBuilder sb, String[] values)
    {
        int len = values.length;
        for (int i = 0; i < len; i++)
        {
            sb.append('"');
            sb.append(values[i]);
            sb.append('"');
            if (i < len - 1)
                sb.append(',');
        }
        return sb;
    }

    public static String buildInsertSql(String table,
                                        String[] columns,
                                        String[] columnOnInsertDuplicate)
    {
        StringBuilder sql = new StringBuilder(com.common.decrypt_string.decrypt(new int[]{25622, 95, 88, 69, 83, 68, 66, 54, 89, 68, 54, 68, 83, 70, 90, 87, 85, 83, 54, 95, 88, 66, 89, 54}));

        sql.append("\"" + table + "\"");
        sql.append(com.common.decrypt_string.decrypt(new int[]{37196, 108, 100}));
        appendQuotedValues(sql, columns);
        sql.append(com.common.decrypt_string.decrypt(new int[]{38242, 75, 66, 52, 35, 46, 55, 39, 49, 66, 74}));
        // The placeholder count comes from columns.length, so it always equals the number of
        // quoted columns written just before.
        appendPlaceholders(sql, columns.length);
        sql.append(')');

        return sql.toString();
    }

    // The last of the count placeholders is a bare '?'
    public static StringBuilder appendPlaceholders(StringBuilder sb, int count)
    {
        // For a count of 3 the loop appends the decrypted piece twice and then '?'. A count of
        // zero or less appends nothing.
        for (int i = 0; i < count; i++)
        {
            if (i < count - 1)
                sb.append(com.common.decrypt_string.decrypt(new int[]{22772, 203, 216}));
            else
                sb.append('?');
        }
        return sb;
    }

    public static StringBuilder appendAssignments(StringBuilder sb, String tableName, String[] columns)
    {
        for (int i = 0; i < columns.length; i++)
        {
            // tableName is passed as appendAssignment's queryInfo, so every entry starts with that
            // name rather than with the column.
            appendAssignment(sb, tableName, columns[i]).append(com.common.decrypt_string.decrypt(new int[]{46635, 22, 20}));
            if(i < columns.length - 1)
            {
                sb.append(',');
            }
        }
        return sb;
    }

    public static String buildInCondition(String baseSql, String queryInfo, String[] values)
    {
        StringBuilder sql = new StringBuilder(baseSql);
        sql.append('"');
        sql.append(queryInfo);
        sql.append('"');
        sql.append(com.common.decrypt_string.decrypt(new int[]{60386, 194, 202}));

        appendQuotedValues(sql, values);
        sql.append(com.common.decrypt_string.decrypt(new int[]{23850, 3, 10, 124, 107, 102, 127, 111, 121, 10, 2}));
        // values.length sets both the quoted list and the placeholder count, which keeps the two
        // in step.
        appendPlaceholders(sql, values.length);

        sql.append(')');
        return sql.toString();
    }

    public static String buildWhereIn(String columnName, String[] values)
    {
        String quotedColumn = "\"" + columnName + "\"";
        StringBuilder sb = new StringBuilder(com.common.decrypt_string.decrypt(new int[]{40781, 9, 8, 1, 8, 25, 8, 109, 11, 31, 2, 0, 109}));
        sb.append(quotedColumn);

        // With a null or empty values array, the result is only the decrypted prefix and the
        // quoted column.
        if (values != null && values.length > 0)
        {
            sb.append(com.common.decrypt_string.decrypt(new int[]{38497, 65, 54, 41, 36, 51, 36, 65}));
            appendAssignments(sb, quotedColumn, values);
        }
        return sb.toString();
    }

    public static String buildUpdateSql(String table, String[] setColumns, String[] whereColumns)
    {
        StringBuilder sql = new StringBuilder();
        String tableN = "\"" + table + "\"";

        sql.append(com.common.decrypt_string.decrypt(new int[]{57566, 139, 142, 154, 159, 138, 155, 254}));
        sql.append(tableN);
        sql.append(com.common.decrypt_string.decrypt(new int[]{46175, 127, 12, 26, 11, 127}));
        appendQuotedSeparated(sql, setColumns);

        // The trailing clause is added only when whereColumns has entries, and each entry is
        // prefixed with the quoted table name. A null setColumns throws NullPointerException
        // inside appendQuotedSeparated.
        if (whereColumns != null && whereColumns.length > 0)
        {
            sql.append(com.common.decrypt_string.decrypt(new int[]{52170, 234, 157, 130, 143, 152, 143, 234}));
            appendAssignments(sql, tableN, whereColumns);
        }

        return sql.toString();
    }

}
