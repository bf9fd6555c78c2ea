// Stand-in for the report server's data engine's SQL command builder: builds the SELECT of a data layer from its SqlColumns.
package LogiDataEngine;

import java.util.LinkedHashSet;
import java.util.Set;
import system.Collections.IEnumerator;
import system.Xml.XmlElement;

public class SqlCommandBuilder
{
    public SqlCommandBuilder(XmlElement connection, boolean forDiscovery)
    {
    }

    // SELECT Source.DataColumn AS ID, ... FROM Source, ... over the data layer and its nested DataLayer and SqlQuery elements
    public String GetCommand(XmlElement connection, XmlElement dataLayer, boolean a, boolean b)
    {
        StringBuilder columns = new StringBuilder();
        Set<String> tables = new LinkedHashSet<>();
        IEnumerator queries = dataLayer.SelectNodes(".|.//DataLayer|.//SqlQuery").GetEnumerator();
        while (queries.MoveNext())
        {
            XmlElement query = (XmlElement)queries.get_Current();
            IEnumerator sqlColumns = query.SelectNodes("SqlColumn").GetEnumerator();
            while (sqlColumns.MoveNext())
            {
                XmlElement column = (XmlElement)sqlColumns.get_Current();
                columns.append(columns.length() == 0 ? "" : ", ").append(query.GetAttribute("Source")).append('.').append(column.GetAttribute("DataColumn")).append(" AS ").append(column.GetAttribute("ID"));
                tables.add(query.GetAttribute("Source"));
            }
        }
        return "SELECT " + columns + " FROM " + String.join(", ", tables);
    }
}
