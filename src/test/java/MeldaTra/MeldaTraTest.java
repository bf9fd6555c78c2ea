/*
 * Drives the MeldaTra plug-in by reflection on the example definitions and checks its output with
 * XPath. Each test first sets entries in the shared request map, or application and session items.
 * It then uses call, which loads the example settings, hands the plug-in an rdServerObjects, and
 * stores the definition the plug-in leaves in result, which x then queries. CreateAg cases expect
 * a Thinkspace wrapped into an AnalysisGrid, and CleanAg cases expect a grid reduced to a
 * Thinkspace that carries the built query.
 */
package MeldaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import javax.xml.xpath.XPathFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;
import rdPlugin.rdServerObjects;
import system.ObjectRefWrapper;
import system.Web.HttpContext;
import system.Xml.XmlDocument;

// Calls the plug-in as the report server does, on the example's definitions and the template under src/main/webapp
public class MeldaTraTest
{
    /**
     * JUnit gives each test a new empty folder and deletes it afterwards; it serves both as the
     * bookmark root and as an app path with no template.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Map.of is immutable, so it is copied into a HashMap that tests can add to.
     */
    private final Map<String, String> request = new HashMap<>(Map.of("Function.AppPhysicalPath", "src/main/webapp"));

    private String result;

    private void call(String method, String definition) throws Exception
    {
        XmlDocument settings = new XmlDocument();
        settings.Load("example/_Settings.lgx");
        rdServerObjects objects = new rdServerObjects(definition, settings, request);
        // getMethod finds a public method that takes one ObjectRefWrapper; invoke wraps whatever
        // the plug-in throws in InvocationTargetException, which createAgWithoutTemplateFails
        // unwraps.
        MeldaTra.class.getMethod(method, ObjectRefWrapper.class).invoke(new MeldaTra(), new ObjectRefWrapper(objects));
        // The plug-in leaves its output in CurrentDefinition, so it is read only after the call.
        result = objects.CurrentDefinition;
    }

    private String x(String xpath) throws Exception
    {
        // Evaluated as a string: a missing node gives "", and count() gives an integer such as
        // "1".
        return XPathFactory.newInstance().newXPath().evaluate(xpath, new InputSource(new StringReader(result)));
    }

    private static String example(String name) throws Exception
    {
        return Files.readString(Path.of("example", name));
    }

    @Test
    public void createAgWrapsThinkspaceAndRestoresItsSavedQuery() throws Exception
    {
        call("CreateAg", example("Report.lgx"));
        assertEquals("AnalysisGrid tsSales", x("name(/Report/Body/*[1])") + " " + x("/Report/Body/*[1]/@ID"));
        assertEquals("ActiveQueryBuilder Division", x("name(//AnalysisGrid/*[1])") + " " + x("name(//AnalysisGrid/*[2])"));
        assertEquals("Orders", x("//AnalysisGrid/ActiveQueryBuilder/SavedQueryBuilder/Tables/Table/@Source"));
        assertEquals("1", x("count(//AnalysisGrid/Division[@ID='divThinkSpaceContainer'][Division[@ID='divSelectData']]/Thinkspace[@ID='tsSales'])"));
        // Without a bookmark, no DefaultRequestParams is added and no Thinkspace stays directly
        // under Body.
        assertEquals("0", x("count(//Body/Thinkspace|//DefaultRequestParams)"));
    }

    @Test
    public void createAgRestoresBookmarkOfUser() throws Exception
    {
        Path bookmarks = folder.newFolder("alice").toPath();
        Files.writeString(bookmarks.resolve("Sales_b1.xml"), "<Bookmark><Report><SavedQueryBuilder From=\"bookmark\" /></Report></Bookmark>");
        // These items live in the stub's one process-wide HttpContext, so they stay set for later
        // tests. The @Function.UserName~ token resolves to bob, yet the assertions expect the file
        // in alice's folder, the user that rdBookmarkUserName names.
        HttpContext.get_Current().get_Application().set_Item("rdBookmarkLocation", folder.getRoot() + "/@Function.UserName~/");
        HttpContext.get_Current().get_Session().set_Item("rdDataCacheLocation", "/cache");
        request.putAll(Map.of("Request.rdBookmarkID", "b1", "Request.rdBookmarkCollection", "Sales", "Request.rdBookmarkUserName", "alice", "Function.UserName", "bob"));
        call("CreateAg", example("Report.lgx"));
        // Exactly one SavedQueryBuilder, and it comes from the bookmark rather than sitting beside
        // the saved one.
        assertEquals("1 bookmark", x("concat(count(//ActiveQueryBuilder/SavedQueryBuilder), ' ', //ActiveQueryBuilder/SavedQueryBuilder/@From)"));
        // The 36 characters are a GUID's 32 hex digits and 4 hyphens.
        assertTrue(x("/Report/DefaultRequestParams/@rdAgLoadSaved").matches("/cache/AgDef_[0-9a-f-]{36}\\.xml"));
        Files.writeString(folder.getRoot().toPath().resolve("Sales_b1.xml"), "<Bookmark><SavedQueryBuilder From=\"outside\" /></Bookmark>");
        // The same map keeps every other bookmark entry. Only the collection changes: it now
        // climbs out of alice's folder to where a matching file was just written, and nothing is
        // expected to be restored.
        request.put("Request.rdBookmarkCollection", "../Sales");
        call("CreateAg", example("Report.lgx"));
        assertEquals("0", x("count(//ActiveQueryBuilder/SavedQueryBuilder)"));
    }

    @Test
    public void createAgWithoutTemplateFails() throws Exception
    {
        request.put("Function.AppPhysicalPath", folder.getRoot().getPath());
        try
        {
            call("CreateAg", example("Report.lgx"));
            // fail throws AssertionError, not InvocationTargetException, so it escapes the catch
            // when no error comes.
            fail();
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            assertTrue(e.getCause().getMessage().startsWith("AG template file is not found, path: " + folder.getRoot()));
        }
    }

    @Test
    public void createAgLeavesAloneBookmarkCommandAndReportsWithoutThinkspace() throws Exception
    {
        request.put("Request.rdNotifyCommand", "AddBookmark");
        call("CreateAg", example("Report.lgx"));
        // With rdNotifyCommand set, the definition comes back as the identical string.
        assertEquals(example("Report.lgx"), result);
        call("CreateAg", "<Report><Body /></Report>");
        assertEquals("<Report><Body /></Report>", result);
    }

    @Test
    public void cleanAgWritesQueryIntoThinkspace() throws Exception
    {
        call("CleanAg", example("AnalysisGrid.lgx"));
        assertEquals("1 colQueryBuilder", x("concat(count(//Row[@ID='rowQueryBuilder'][@ShowModes='']/Column), ' ', //Row[@ID='rowQueryBuilder']/Column/@ID)"));
        assertEquals("0", x("count(//Row[@ID='rowCalc']|//Row[@ID='rowFilter']|//Division[@ID='rdDivAgPanels']|//Division[@ID='divSelectData'])"));
        // The Source is the SELECT that the SqlCommandBuilder stub builds: Source.DataColumn AS ID
        // for each SqlColumn, then each table once, in first-seen order.
        assertEquals("cnSales SELECT Orders.OrderID AS Orders_OrderID, Orders.Amount AS Orders_Amount, Customers.CustomerName AS Customers_CustomerName FROM Orders, Customers",
            x("concat(/AnalysisGrid/*[last()]/Thinkspace/DataLayer[@Type='Dataview']/@ConnectionID, ' ', //Thinkspace/DataLayer/@Source)"));
        assertEquals("2 Orders_Amount Amount Currency  ThemeAlignRight", x("concat(count(//ThinkspaceColumn), ' ', //ThinkspaceColumn[2]/@DataColumn, ' ', //ThinkspaceColumn[2]/@ID, ' ', //ThinkspaceColumn[2]/@Format, ' ', //ThinkspaceColumn[2]/@Width, ' ', //ThinkspaceColumn[2]/@Class)"));
        assertEquals("SavedQueryBuilder", x("name(//Thinkspace/ActiveQueryBuilder/*[last()])"));
    }

    @Test
    public void cleanAgWithoutColumnsRemovesThinkspace() throws Exception
    {
        // Drops every self-closing SqlColumn, so the query is left with no columns.
        call("CleanAg", example("AnalysisGrid.lgx").replaceAll("<SqlColumn[^>]*/>", ""));
        assertEquals("0 1", x("concat(count(//Thinkspace), ' ', count(//Division[@ID='divSelectData']))"));
    }
}
