/*
 * Rewrites the report definition XML held in a server-objects wrapper and writes the edited XML
 * back into CurrentDefinition. CreateAg takes the first Thinkspace that has an ActiveQueryBuilder
 * child and wraps both in an AnalysisGrid and a thinkspace container, each copied from a template
 * file. It then attaches a saved query builder, taken from a bookmark file or from the
 * thinkspace's SavedQueryBuilder attribute. CleanAg expects the analysis grid as the root; it
 * strips query-builder panels and rows, then either fills the thinkspace from the saved query
 * through SetQueryToThinkspace, SetSql and CheckForDataTableWithoutColumns, or removes the
 * thinkspace. Each public method first sets xmlSettings, serverObjects and xmlReport, and the
 * private helpers rely on those fields, so the helpers must only run inside such a call.
 */
package MeldaTra;

import LogiDataEngine.SqlCommandBuilder;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.Information;

import clr.System.ArrayStaticWrapper;
import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.Boxer;
import clr.compiler.GenericHelper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import rdPlugin.rdServerObjects;

import system.Collections.IEnumerator;
import system.Diagnostics.DebuggerNonUserCodeAttribute;
import system.GenericParameterType;
import system.Guid;
import system.IDisposable;
import system.IO.File;
import system.IO.Path;
import system.ObjectRefWrapper;
import system.Reflection.MethodInfo;
import system.Reflection.ParameterInfo;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Web.HttpContext;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;
import system.Xml.XmlNodeList;

/**
 * Per-call state lives in three instance fields that each public method overwrites at its start,
 * so helpers always see the document of the latest call on this instance.
 */
public class MeldaTra extends system.Object implements Cloneable, ITypeableImplementable
{
    /**
     * Lazily loaded Class for MeldaTra.MeldaTra, shared by _GetType and writeObject.
     */
    private static Class pluginClass;
    
    @Override
    public Type _GetType() throws ClassNotFoundException
    {
        // Returns the metadata singleton only when the runtime class is exactly MeldaTra; for a
        // subclass instance the identity check fails and null is returned.
        return (((pluginClass == null) ? (pluginClass = Class.forName("MeldaTra.MeldaTra")) : pluginClass) != getClass()) ? null : __Attrib._INSTANCE;
    }
    
    /**
     * The public no-argument constructor is the one PluginHost reaches through
     * getConstructor().newInstance(); the fields stay null until CreateAg or CleanAg runs.
     */
    public MeldaTra()
    {
        super();
        this.xmlSettings = null;
        this.xmlReport = null;
        this.serverObjects = null;
    }
    
    /**
     * Leaves CurrentDefinition untouched when there is no Thinkspace, the request's
     * rdNotifyCommand is AddBookmark, or the thinkspace has no direct ActiveQueryBuilder child. It
     * throws when the template file is absent, and every throwable leaves through rethrow
     * unchanged.
     */
    public final void CreateAg(ObjectRefWrapper rdObjects)
    {
        try
        {
            String agTemplateFileName = null;
            XmlDocument xDocAgTemplate = null;
            XmlElement eleAgInTemplate = null;
            XmlElement eleThinkspaceContainerInTemplate = null;
            XmlElement eleThinkSpace = null;
            XmlElement eleQueryBuilder = null;
            XmlElement eleAg = null;
            XmlElement eleThinkSpaceContainer = null;
            String appPath = null;
            String slash = null;
            String sAgID = null;
            String sSavedAgFile = null;
            XmlDocument xDocSavedQueryBuilder = null;
            XmlElement eleImportedSavedQueryBuilder = null;
            Object sDataCachePath = null;
            String sSessionVar = null;
            String sSaveFileName = null;
            Guid guid = new Guid();
            XmlElement eleDefaultRequestVars = null;
            String sBookmarkFilename = null;
            String sLocation = null;
            String sBookmarkUserName = null;
            String sBookmarkId = null;
            XmlDocument xDocBookmark = null;
            XmlElement eleSavedQueryBuilder = null;
            XmlElement eleClonnedSavedQueryBuilder = null;
            String sSavedQueryBuilder = null;
            this.xmlSettings = ((rdServerObjects)rdObjects.getValue()).get_SettingsDefinition();
            this.serverObjects = (rdServerObjects)rdObjects.getValue();
            this.xmlReport = new XmlDocument();
            // The definition is parsed into a fresh document on every call, so the edits only
            // reach the server objects through the assignment at the end of the try block.
            this.xmlReport.LoadXml(((rdServerObjects)rdObjects.getValue()).CurrentDefinition);
            // The search is at any depth and takes the first Thinkspace in document order; any
            // later thinkspaces are left as they are.
            eleThinkSpace = (XmlElement)this.xmlReport.get_DocumentElement().SelectSingleNode(".//Thinkspace");
            if (Information.IsNothing(eleThinkSpace))
            {
                return;
            }
            // With its third argument false the comparison is binary, so case matters and only the
            // exact text AddBookmark stops the method.
            if (Operators.CompareString(this.serverObjects.ReplaceTokens("@Request.rdNotifyCommand~", false, null, false, false, null, false), "AddBookmark", false) == 0)
            {
                return;
            }
            eleQueryBuilder = (XmlElement)eleThinkSpace.SelectSingleNode("ActiveQueryBuilder");
            if (Information.IsNothing(eleQueryBuilder))
            {
                return;
            }
            slash = Conversions.ToString(Path.DirectorySeparatorChar);
            appPath = ((rdServerObjects)rdObjects.getValue()).ReplaceTokens("@Function.AppPhysicalPath~", false, null, false, false, null, false);
            // For an app path of /srv/app and a slash of /, this yields
            // /srv/app/_SupportFiles/InfoGo.Discovery.QbTemplate.lgx.
            agTemplateFileName = StringStaticWrapper.Concat(new String[] {appPath, slash, "_SupportFiles", slash, "InfoGo.Discovery.QbTemplate.lgx"});
            if (!File.Exists(agTemplateFileName))
            {
                throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("AG template file is not found, path: ", agTemplateFileName)));
            }
            xDocAgTemplate = new XmlDocument();
            xDocAgTemplate.Load(agTemplateFileName);
            // Both template elements must be direct children of the template root; ImportNode with
            // true makes deep copies owned by xmlReport, which is required before they can be
            // inserted into it.
            eleAgInTemplate = (XmlElement)xDocAgTemplate.get_DocumentElement().SelectSingleNode("AnalysisGrid");
            eleAg = (XmlElement)this.xmlReport.ImportNode(eleAgInTemplate, true);
            eleThinkspaceContainerInTemplate = (XmlElement)xDocAgTemplate.get_DocumentElement().SelectSingleNode("Division[@ID='divThinkSpaceContainer']");
            eleThinkSpaceContainer = (XmlElement)this.xmlReport.ImportNode(eleThinkspaceContainerInTemplate, true);
            // Wrap the thinkspace and the query builder into the analysis grid from the template
            eleThinkSpace.get_ParentNode().InsertBefore(eleAg, eleThinkSpace);
            // AppendChild moves the query builder out of the thinkspace instead of copying it,
            // because a node already in the document is detached from its old parent first.
            eleAg.AppendChild(eleQueryBuilder);
            // The thinkspace is detached only after the grid has taken its place, giving parent >
            // AnalysisGrid > [template children, ActiveQueryBuilder, divThinkSpaceContainer >
            // [template children, Thinkspace]].
            eleThinkSpace.get_ParentNode().RemoveChild(eleThinkSpace);
            eleThinkSpaceContainer.AppendChild(eleThinkSpace);
            eleAg.AppendChild(eleThinkSpaceContainer);
            sAgID = eleThinkSpace.GetAttribute("ID");
            // The grid takes the thinkspace's ID, and sAgID also keys the session entry
            // rdAgDefFile-{ID} that is read and cleared below.
            eleAg.SetAttribute("ID", sAgID);
            // For a grid with the ID ag1, the token is @Session.rdAgDefFile-ag1~. Later code uses
            // only whether this result is empty, at the fallback check.
            sSavedAgFile = this.serverObjects.ReplaceTokens(StringStaticWrapper.Format("@Session.rdAgDefFile-{0}~", sAgID), false, null, false, false, null, false);
            // Case-sensitive match on True. The branch appends a DefaultRequestParams element at
            // the end of the root and clears the grid's session entry.
            if (Operators.CompareString(this.serverObjects.ReplaceTokens("@Request.rdNewBookmark~", false, null, false, false, null, false), "True", false) == 0)
            {
                eleDefaultRequestVars = this.xmlReport.CreateElement("DefaultRequestParams");
                this.xmlReport.get_DocumentElement().AppendChild(eleDefaultRequestVars);
                sDataCachePath = HttpContext.get_Current().get_Session().get_Item("rdDataCacheLocation");
                sDataCachePath = Operators.AddObject(sDataCachePath, (Object)"/AgDef_");
                guid = Guid.NewGuid();
                // With rdDataCacheLocation C:\cache, this gives C:\cache/AgDef_ followed by a new
                // GUID and .xml, so each call names a distinct file.
                sSaveFileName = Conversions.ToString(Operators.ConcatenateObject(Operators.ConcatenateObject(sDataCachePath, (Object)ObjectStaticWrapper.toString((Object)guid)), (Object)".xml"));
                eleDefaultRequestVars.SetAttribute("rdAgLoadSaved", sSaveFileName);
                sSessionVar = StringStaticWrapper.Format("rdAgDefFile-{0}", sAgID);
                HttpContext.get_Current().get_Session().set_Item(sSessionVar, (Object)null);
            }
            // When both rdNewBookmark is True and a bookmark ID is present, both blocks run, and
            // the root ends with two DefaultRequestParams elements that carry different GUIDs.
            if (!StringStaticWrapper.IsNullOrEmpty(this.serverObjects.ReplaceTokens("@Request.rdBookmarkID~", false, null, false, false, null, false)))
            {
                sLocation = Conversions.ToString(HttpContext.get_Current().get_Application().get_Item("rdBookmarkLocation"));
                sBookmarkUserName = this.serverObjects.ReplaceTokens("@Request.rdBookmarkUserName~", false, null, false, false, null, false);
                if (!StringStaticWrapper.IsNullOrEmpty(sBookmarkUserName))
                {
                    // The application-level location may hold the @Function.UserName~ token. The
                    // request's user name is put in first, and any tokens that remain are resolved
                    // on the next line.
                    sLocation = StringStaticWrapper.Replace(sLocation, "@Function.UserName~", sBookmarkUserName);
                }
                sLocation = this.serverObjects.ReplaceTokens(sLocation, false, null, false, false, null, false);
                sBookmarkId = StringStaticWrapper.Replace(this.serverObjects.ReplaceTokens("@Request.rdBookmarkID~", false, null, false, false, null, false), "\\", "/");
                if (!StringStaticWrapper.IsNullOrEmpty(this.serverObjects.ReplaceTokens("@Request.rdSharedBookmarkID~", false, null, false, false, null, false)))
                {
                    // A non-empty shared bookmark ID replaces the plain one. Both have backslashes
                    // turned into forward slashes.
                    sBookmarkId = StringStaticWrapper.Replace(this.serverObjects.ReplaceTokens("@Request.rdSharedBookmarkID~", false, null, false, false, null, false), "\\", "/");
                }
                sBookmarkFilename = StringStaticWrapper.Format("{0}_{1}.xml", this.serverObjects.ReplaceTokens("@Request.rdBookmarkCollection~", false, null, false, false, null, false), sBookmarkId);
                // With the location /bm/, the collection Sales and the ID u1/b7, the path is
                // /bm/Sales_u1/b7.xml. Concat adds no separator, so the location must end with
                // one. This value is never empty, so the attribute fallback below is skipped
                // whenever this branch runs.
                sSavedAgFile = StringStaticWrapper.Concat(sLocation, sBookmarkFilename);
                // The request's collection and id may not lead the bookmark file out of the bookmark folder
                if (File.Exists(sSavedAgFile) && Path.GetFullPath(sSavedAgFile).startsWith(Path.GetFullPath(sLocation)))
                {
                    xDocBookmark = new XmlDocument();
                    xDocBookmark.Load(sSavedAgFile);
                    // Only the first SavedQueryBuilder at any depth in the bookmark is imported,
                    // as a deep copy appended to the query builder. When the file is missing or
                    // fails the prefix check, nothing is imported, but the default request
                    // parameters are still added.
                    eleSavedQueryBuilder = (XmlElement)xDocBookmark.get_DocumentElement().SelectSingleNode(".//SavedQueryBuilder");
                    if (!Information.IsNothing(eleSavedQueryBuilder))
                    {
                        eleClonnedSavedQueryBuilder = (XmlElement)eleQueryBuilder.get_OwnerDocument().ImportNode(eleSavedQueryBuilder, true);
                        eleQueryBuilder.AppendChild(eleClonnedSavedQueryBuilder);
                    }
                }
                eleDefaultRequestVars = this.xmlReport.CreateElement("DefaultRequestParams");
                this.xmlReport.get_DocumentElement().AppendChild(eleDefaultRequestVars);
                sDataCachePath = HttpContext.get_Current().get_Session().get_Item("rdDataCacheLocation");
                sDataCachePath = Operators.AddObject(sDataCachePath, (Object)"/AgDef_");
                guid = Guid.NewGuid();
                sSaveFileName = Conversions.ToString(Operators.ConcatenateObject(Operators.ConcatenateObject(sDataCachePath, (Object)ObjectStaticWrapper.toString((Object)guid)), (Object)".xml"));
                eleDefaultRequestVars.SetAttribute("rdAgLoadSaved", sSaveFileName);
                sSessionVar = StringStaticWrapper.Format("rdAgDefFile-{0}", sAgID);
                HttpContext.get_Current().get_Session().set_Item(sSessionVar, (Object)null);
            }
            // Fallback for when neither the session entry nor a bookmark gave a file. GetAttribute
            // yields an empty string when the attribute is absent, so nothing is added in that
            // case.
            if (StringStaticWrapper.IsNullOrEmpty(sSavedAgFile))
            {
                sSavedQueryBuilder = eleThinkSpace.GetAttribute("SavedQueryBuilder");
                if (!StringStaticWrapper.IsNullOrEmpty(sSavedQueryBuilder))
                {
                    xDocSavedQueryBuilder = new XmlDocument();
                    // The attribute holds XML as text. Malformed text makes LoadXml throw, and
                    // that throw ends the whole call through the catch below.
                    xDocSavedQueryBuilder.LoadXml(sSavedQueryBuilder);
                    eleImportedSavedQueryBuilder = (XmlElement)eleAg.get_OwnerDocument().ImportNode(xDocSavedQueryBuilder.get_DocumentElement(), true);
                    eleQueryBuilder.AppendChild(eleImportedSavedQueryBuilder);
                }
            }
            // Clears the auto-bookmark session entry after one use, so it affects only one pass.
            if (!StringStaticWrapper.IsNullOrEmpty(Conversions.ToString(HttpContext.get_Current().get_Session().get_Item("rdAgAutoBookmarkID"))))
            {
                HttpContext.get_Current().get_Session().set_Item("rdAgAutoBookmarkID", (Object)null);
            }
            ((rdServerObjects)rdObjects.getValue()).CurrentDefinition = this.xmlReport.get_OuterXml();
        }
        catch (Throwable __rethrowvar__exception)
        {
            // The original throwable propagates as is, including checked exceptions, without this
            // method declaring them.
            throw rethrow(__rethrowvar__exception);
        }
    }
    
    /**
     * Expects the definition to contain the divisions divQueryBuilder and divThinkSpaceContainer,
     * with the latter holding a Thinkspace, plus a column colQueryBuilder. Unlike CreateAg, it has
     * no catch block.
     */
    public final void CleanAg(ObjectRefWrapper rdObjects)
    {
        XmlElement eleAg = null;
        XmlElement eleThinkSpaceContainer = null;
        XmlElement eleQueryBuilderContainer = null;
        XmlElement eleQueryBuilder = null;
        XmlElement eleTable = null;
        XmlElement eleQueryBuilderTab = null;
        XmlElement eleColCheckbox = null;
        XmlElement eleSavedQueryBuilder = null;
        XmlElement eleRowQueryBuilder = null;
        XmlElement eleDataLayer = null;
        XmlElement eleThinkspace = null;
        XmlElement eleSelectDataMessage = null;
        XmlElement eleRowCalc = null;
        XmlElement eleRowFilter = null;
        this.xmlSettings = ((rdServerObjects)rdObjects.getValue()).get_SettingsDefinition();
        this.serverObjects = (rdServerObjects)rdObjects.getValue();
        this.xmlReport = new XmlDocument();
        this.xmlReport.LoadXml(((rdServerObjects)rdObjects.getValue()).CurrentDefinition);
        eleAg = this.xmlReport.get_DocumentElement();
        eleQueryBuilderContainer = (XmlElement)eleAg.SelectSingleNode(".//Division[@ID='divQueryBuilder']");
        eleQueryBuilder = (XmlElement)eleQueryBuilderContainer.SelectSingleNode(".//SavedQueryBuilder");
        // Only a checkbox that is a direct child of the root matches. Its class edit reaches the
        // output only if rowQueryBuilder exists, because the early return below skips the
        // write-back.
        eleColCheckbox = (XmlElement)eleAg.SelectSingleNode("InputCheckbox[@Class='rdAgColSelect']");
        if (!Information.IsNothing(eleColCheckbox))
        {
            // Appends the @Data.FullColName~ token to the class list, keeping rdAgColSelect, so
            // the existing class selector still matches.
            eleColCheckbox.SetAttribute("Class", "rdAgColSelect @Data.FullColName~");
        }
        eleRowQueryBuilder = (XmlElement)eleAg.SelectSingleNode(".//Row[@ID='rowQueryBuilder']");
        if (Information.IsNothing(eleRowQueryBuilder))
        {
            return;
        }
        eleRowQueryBuilder.SetAttribute("ShowModes", "");
        eleQueryBuilderTab = (XmlElement)eleAg.SelectSingleNode(".//Column[@ID='colQueryBuilder']");
        // Removes every following sibling, which leaves colQueryBuilder as the last element of its
        // parent. Siblings that come before it are kept.
        while (!Information.IsNothing(eleQueryBuilderTab.get_NextSibling()))
        {
            eleQueryBuilderTab.get_ParentNode().RemoveChild(eleQueryBuilderTab.get_NextSibling());
        }
        // The panels division and the calc and filter rows are each optional, and each is removed
        // only when found.
        eleTable = (XmlElement)eleAg.SelectSingleNode(".//Division[@ID='rdDivAgPanels']");
        if (!Information.IsNothing(eleTable))
        {
            eleTable.get_ParentNode().RemoveChild(eleTable);
        }
        eleRowCalc = (XmlElement)eleAg.SelectSingleNode(".//Row[@ID='rowCalc']");
        if (!Information.IsNothing(eleRowCalc))
        {
            eleRowCalc.get_ParentNode().RemoveChild(eleRowCalc);
        }
        eleRowFilter = (XmlElement)eleAg.SelectSingleNode(".//Row[@ID='rowFilter']");
        if (!Information.IsNothing(eleRowFilter))
        {
            eleRowFilter.get_ParentNode().RemoveChild(eleRowFilter);
        }
        eleThinkSpaceContainer = (XmlElement)eleAg.SelectSingleNode(".//Division[@ID='divThinkSpaceContainer']");
        eleThinkSpaceContainer.get_ParentNode().RemoveChild(eleThinkSpaceContainer);
        // The container is moved to the end of the root, after every remaining grid child.
        eleAg.AppendChild(eleThinkSpaceContainer);
        eleThinkspace = (XmlElement)eleThinkSpaceContainer.SelectSingleNode(".//Thinkspace");
        eleSelectDataMessage = (XmlElement)eleThinkSpaceContainer.SelectSingleNode(".//Division[@ID='divSelectData']");
        // Takes the first SavedQueryBuilder anywhere in the grid, in document order. The same
        // element is passed on to SetQueryToThinkspace.
        eleSavedQueryBuilder = (XmlElement)eleAg.SelectSingleNode(".//SavedQueryBuilder");
        eleDataLayer = Information.IsNothing(eleSavedQueryBuilder) ? null : (XmlElement)eleSavedQueryBuilder.SelectSingleNode("DataLayer");
        // The thinkspace is filled only when the saved builder has a direct DataLayer child
        // containing at least one SqlColumn at any depth. Otherwise the thinkspace is removed and
        // the select-data message stays.
        if (!Information.IsNothing(eleSavedQueryBuilder) && !Information.IsNothing(eleDataLayer) && eleDataLayer.SelectNodes(".//SqlColumn").get_Count() != 0)
        {
            // This branch needs divSelectData to be present; the message is dropped because the
            // thinkspace will show data.
            eleSelectDataMessage.get_ParentNode().RemoveChild(eleSelectDataMessage);
            this.SetQueryToThinkspace(eleThinkspace, eleSavedQueryBuilder);
        }
        else
        {
            eleThinkspace.get_ParentNode().RemoveChild(eleThinkspace);
        }
        ((rdServerObjects)rdObjects.getValue()).CurrentDefinition = this.xmlReport.get_OuterXml();
    }
    
    /**
     * Requires the saved builder to contain, at some depth, a DataLayer whose Type is
     * EmptyDataLayer, because its column list is read without a null check.
     */
    private final void SetQueryToThinkspace(XmlElement eleThinkspace, XmlElement eleSavedQueryBuilder)
    {
        XmlElement eleColumn = null;
        XmlElement eleReferencedAgColumn = null;
        String attrName = null;
        XmlAttribute attribute = null;
        String[] attrsToIgnore = null;
        XmlElement eleClonnedQueryBuilder = null;
        XmlElement eleClonnedSavedQueryBuilder = null;
        XmlElement eleSqlColumn = null;
        IEnumerator enumMe = null;
        String sAgID = null;
        IEnumerator enumMe2 = null;
        sAgID = eleThinkspace.GetAttribute("ID");
        this.serverObjects.ReplaceTokens(StringStaticWrapper.Format("@Session.rdAgDefFile-{0}~", sAgID), false, null, false, false, null, false);
        if (!Information.IsNothing(eleSavedQueryBuilder))
        {
            // SetSql must run before the column loop. The CheckForDataTableWithoutColumns call
            // inside it adds SqlColumns flagged rdSkipForDiscovery, which the loop then skips.
            Conversions.ToString(this.SetSql(eleSavedQueryBuilder, eleThinkspace));
            // This is the first EmptyDataLayer at any depth, which need not be the direct
            // DataLayer that CleanAg checked.
            XmlElement eleSqlDL = (XmlElement)eleSavedQueryBuilder.SelectSingleNode(".//DataLayer[@Type='EmptyDataLayer']");
            XmlNodeList nlSqlColumns = eleSqlDL.SelectNodes(".//SqlColumn");
            try
            {
                enumMe = nlSqlColumns.GetEnumerator();
                while (enumMe.MoveNext())
                {
                    eleSqlColumn = (XmlElement)enumMe.get_Current();
                    // Hidden placeholder columns are skipped, so they take part in the SQL but get
                    // no ThinkspaceColumn.
                    if (eleSqlColumn.HasAttribute("rdSkipForDiscovery"))
                    {
                        continue;
                    }
                    eleColumn = this.xmlReport.CreateElement("ThinkspaceColumn");
                    eleThinkspace.AppendChild(eleColumn);
                    // Searches the whole document for the first grid column tied to this SQL
                    // column. For the SqlColumn ID Orders_Total, the path is
                    // .//AnalysisGridColumn[@DataColumn='Orders_Total'].
                    eleReferencedAgColumn = (XmlElement)eleSavedQueryBuilder.get_OwnerDocument().get_DocumentElement().SelectSingleNode(StringStaticWrapper.Format(".//AnalysisGridColumn[@DataColumn='{0}']", eleSqlColumn.GetAttribute("ID")));
                    if (!Information.IsNothing(eleReferencedAgColumn))
                    {
                        // Copy the remaining non-empty attributes of the grid column
                        attrsToIgnore = new String[] {
                            "ID", 
                            "Header", 
                            "DataColumn", 
                            "TableName", 
                            "ColumnName", 
                            "DataType", 
                            "ColumnHeaderClass", 
                            "OriginalFormat" };
                        try
                        {
                            enumMe2 = eleReferencedAgColumn.get_Attributes().GetEnumerator();
                            while (enumMe2.MoveNext())
                            {
                                attribute = (XmlAttribute)enumMe2.get_Current();
                                attrName = attribute.get_Name();
                                // Slot 0 of the type's generic-method cache holds the
                                // Array.IndexOf method for strings. It is built and stored on
                                // first use, then reused on later iterations and calls.
                                MethodInfo info = GenericHelper.GetCachedGenericMethod(__Attrib._INSTANCE, 0);
                                if ((info == null))
                                {
                                    info = GenericHelper.AddMethodToCache(__Attrib._INSTANCE, GenericHelper.CreateGenericMethod("IndexOf", new String[] {"T"}, new String[]{"T[]", "T"}, GenericHelper.GetResolvableType("System.Array", __Attrib._INSTANCE, 0), new Type[]{GenericHelper.GetResolvableType("System.String", __Attrib._INSTANCE, 1)}), 0);
                                }
                                // IndexOf returns -1 when the name is absent. The match is exact
                                // and case-sensitive, so an attribute named id is still copied.
                                if (ArrayStaticWrapper.IndexOf_1(attrsToIgnore, attrName, info) != -1)
                                {
                                    continue;
                                }
                                // Empty attribute values are not copied, so the new column never
                                // gets blank attributes from the grid column.
                                if (StringStaticWrapper.IsNullOrEmpty(attribute.get_Value()))
                                {
                                    continue;
                                }
                                eleColumn.SetAttribute(attribute.get_Name(), attribute.get_Value());
                            }
                        }
                        finally
                        {
                            if ((!(enumMe2 instanceof IDisposable)?null:(IDisposable)enumMe2) != null)
                            {
                                (!(enumMe2 instanceof IDisposable)?null:(IDisposable)enumMe2).Dispose();
                            }
                        }
                    }
                    // These four are set after the copy, and all appear in the ignore list.
                    // SqlColumn ID Orders_Total, DataColumn Total and Caption Total Amount give
                    // DataColumn=Orders_Total, ID=Total and Header=Total Amount.
                    eleColumn.SetAttribute("DataColumn", eleSqlColumn.GetAttribute("ID"));
                    eleColumn.SetAttribute("Header", eleSqlColumn.GetAttribute("Caption"));
                    eleColumn.SetAttribute("DataType", eleSqlColumn.GetAttribute("DataType"));
                    eleColumn.SetAttribute("ID", eleSqlColumn.GetAttribute("DataColumn"));
                }
            }
            finally
            {
                // The enumerator is disposed only when it implements IDisposable, and this still
                // happens when the loop throws.
                if ((!(enumMe instanceof IDisposable)?null:(IDisposable)enumMe) != null)
                {
                    (!(enumMe instanceof IDisposable)?null:(IDisposable)enumMe).Dispose();
                }
            }
            // Deep-clones the saved builder's parent, including all its children, and appends the
            // clone to the thinkspace.
            eleClonnedQueryBuilder = (XmlElement)eleSavedQueryBuilder.get_ParentNode().CloneNode(true);
            eleThinkspace.AppendChild(eleClonnedQueryBuilder);
            eleClonnedSavedQueryBuilder = (XmlElement)eleClonnedQueryBuilder.SelectSingleNode("SavedQueryBuilder");
            // Drops every node after the cloned SavedQueryBuilder, so it ends the clone. Children
            // that come before it are kept.
            while (!Information.IsNothing(eleClonnedSavedQueryBuilder.get_NextSibling()))
            {
                eleClonnedSavedQueryBuilder.get_ParentNode().RemoveChild(eleClonnedSavedQueryBuilder.get_NextSibling());
            }
        }
    }
    
    /**
     * Returns the generated SQL, or an empty string when the saved builder is null or has no
     * direct DataLayer child. Along the way it sets AutoColumns to False on that layer and may add
     * hidden SqlColumns. It also creates or updates the thinkspace's DataLayer.
     */
    private final Object SetSql(XmlElement eleSavedQueryBuilder, XmlElement eleThinkspace)
    {
        String sConnectionId = null;
        XmlElement eleConnection = null;
        SqlCommandBuilder oActiveSQL = null;
        String sSql = null;
        XmlElement eleDatalayerDataview = null;
        if (!Information.IsNothing(eleSavedQueryBuilder))
        {
            if (!Information.IsNothing(eleSavedQueryBuilder.SelectSingleNode("DataLayer")))
            {
                XmlElement eleDataLayer = (XmlElement)eleSavedQueryBuilder.SelectSingleNode("DataLayer");
                eleDataLayer.SetAttribute("AutoColumns", "False");
                sConnectionId = eleDataLayer.GetAttribute("ConnectionID");
                eleConnection = null;
                if (StringStaticWrapper.IsNullOrEmpty(sConnectionId))
                {
                    // An empty ConnectionID picks the first Connection in the settings in document
                    // order. An ID of DW selects .//Connections/Connection[@ID='DW'].
                    eleConnection = (XmlElement)this.xmlSettings.SelectSingleNode(".//Connections/Connection");
                }
                else
                {
                    eleConnection = (XmlElement)this.xmlSettings.SelectSingleNode(StringStaticWrapper.Concat(".//Connections/Connection[@ID='", sConnectionId, "']"));
                }
                // Runs before GetCommand, so each query that lacked columns has the placeholder
                // column by the time the SQL text is built.
                this.CheckForDataTableWithoutColumns(eleSavedQueryBuilder, eleDataLayer);
                oActiveSQL = new SqlCommandBuilder(eleConnection, true);
                sSql = oActiveSQL.GetCommand(eleConnection, eleDataLayer, false, true);
                // Reuses an existing direct DataLayer child of the thinkspace and keeps its Type.
                // Only a newly created layer is typed Dataview.
                eleDatalayerDataview = (XmlElement)eleThinkspace.SelectSingleNode("DataLayer");
                if (Information.IsNothing(eleDatalayerDataview))
                {
                    eleDatalayerDataview = (XmlElement)eleThinkspace.AppendChild(eleThinkspace.get_OwnerDocument().CreateElement("DataLayer"));
                    eleDatalayerDataview.SetAttribute("Type", "Dataview");
                }
                // An existing ConnectionID is kept, and only an empty one takes the resolved
                // connection's ID. Source is always overwritten with the new SQL.
                if ((Operators.CompareString(eleDatalayerDataview.GetAttribute("ConnectionID"), "", false) == 0))
                {
                    eleDatalayerDataview.SetAttribute("ConnectionID", eleConnection.GetAttribute("ID"));
                }
                eleDatalayerDataview.SetAttribute("Source", sSql);
                return sSql;
            }
        }
        return "";
    }
    
    /**
     * Ensures that every query under the data layer has at least one SqlColumn, by adding a hidden
     * one built from the first column of its table.
     */
    private final void CheckForDataTableWithoutColumns(XmlElement eleSavedQueryBuilder, XmlElement eleDataLayer)
    {
        XmlElement eleSqlColumn = null;
        XmlElement eleFirstColumn = null;
        IEnumerator enumMe = null;
        XmlElement eleQuery = null;
        String sTableName = null;
        try
        {
            // The union selects the data layer itself plus every nested DataLayer and SqlQuery, in
            // document order.
            enumMe = eleDataLayer.SelectNodes(".|.//DataLayer|.//SqlQuery").GetEnumerator();
            while (enumMe.MoveNext())
            {
                eleQuery = (XmlElement)enumMe.get_Current();
                // Only direct SqlColumn children count, so a query whose columns sit only in
                // nested queries still gets a placeholder.
                if (eleQuery.SelectNodes("SqlColumn").get_Count() == 0)
                {
                    // Add a hidden column taken from the first column of the table
                    sTableName = eleQuery.GetAttribute("Source");
                    // A Table with a matching Source and at least one Column must exist in the
                    // saved builder. Source Orders with first column OrderID gives ID
                    // Orders_OrderID, DataColumn OrderID, and DataType and Caption from that
                    // column.
                    eleFirstColumn = (XmlElement)eleSavedQueryBuilder.SelectSingleNode(StringStaticWrapper.Format(".//Table[@Source='{0}']/Column", sTableName));
                    eleSqlColumn = eleQuery.get_OwnerDocument().CreateElement("SqlColumn");
                    eleQuery.AppendChild(eleSqlColumn);
                    eleSqlColumn.SetAttribute("rdSkipForDiscovery", "True");
                    eleSqlColumn.SetAttribute("ID", StringStaticWrapper.Format("{0}_{1}", sTableName, eleFirstColumn.GetAttribute("ColumnName")));
                    eleSqlColumn.SetAttribute("DataColumn", eleFirstColumn.GetAttribute("ColumnName"));
                    eleSqlColumn.SetAttribute("DataType", eleFirstColumn.GetAttribute("DataType"));
                    eleSqlColumn.SetAttribute("Caption", eleFirstColumn.GetAttribute("FriendlyName"));
                }
            }
        }
        finally
        {
            if ((!(enumMe instanceof IDisposable)?null:(IDisposable)enumMe) != null)
            {
                (!(enumMe instanceof IDisposable)?null:(IDisposable)enumMe).Dispose();
            }
        }
    }
    
    /**
     * Metadata singleton for the reflection layer in clr.compiler. Its create methods register the
     * type, constructor, fields and methods by name.
     */
    public static class __Attrib extends TypeInfo implements Cloneable
    {
        /**
         * Returned by _GetType and used as the key for the generic-method cache in
         * SetQueryToThinkspace.
         */
        public static final __Attrib _INSTANCE = new __Attrib();
        /**
         * Holds the same value as the outer class's versionSignature.
         */
        public static final long versionSignature = 1355918497L;
        
        
        public void createTypeData()
        {
            // Registers the full name MeldaTra.MeldaTra and the simple name MeldaTra, with
            // System.Object as the base type.
            this.addTypeData("MeldaTra.MeldaTra", "MeldaTra", 1, null, null, null);
            this.addBaseType("System.Object");
        }
        
        /**
         * Cached Type for DebuggerNonUserCodeAttribute, resolved on the first constrAttr_6 call.
         */
        private static Type type$System$Diagnostics$DebuggerNonUserCodeAttribute;
        
        /**
         * Returns a one-element array. When the requested type is assignable from
         * DebuggerNonUserCodeAttribute, the element is a new attribute, or boxed true when
         * noParams is set. Otherwise it stays null.
         */
        public Object[] constrAttr_6(Type attributeType, boolean noParams)
        {
            Object[] returnList = new Object[1];
            if (attributeType.IsAssignableFrom(((MeldaTra.__Attrib.type$System$Diagnostics$DebuggerNonUserCodeAttribute == null) ? (MeldaTra.__Attrib.type$System$Diagnostics$DebuggerNonUserCodeAttribute = Type.GetType("System.Diagnostics.DebuggerNonUserCodeAttribute", true)) : MeldaTra.__Attrib.type$System$Diagnostics$DebuggerNonUserCodeAttribute)))
            {
                if (!noParams)
                {
                    returnList[0] = new DebuggerNonUserCodeAttribute();
                }
                else if (attributeType != null)
                {
                    returnList[0] = Boxer.Box(true);
                }
            }
            return returnList;
        }
        
        public void createConstructorData()
        {
            // The method name constrAttr_6 is referenced here as a string, so renaming that method
            // requires changing this entry too.
            this.addConstructorData(".ctor", 6150, 0, "constrAttr_6", null, new ParameterInfo[] {null}, null);
        }
        
        public void createFieldData()
        {
            // The names must match the private fields declared at the end of the class, so
            // renaming a field requires changing its entry here.
            this.addFieldData("xmlSettings", "xmlSettings", "System.Xml.XmlDocument", 1, null);
            this.addFieldData("xmlReport", "xmlReport", "System.Xml.XmlDocument", 1, null);
            this.addFieldData("serverObjects", "serverObjects", "rdPlugin.rdServerObjects", 1, null);
        }
        
        public void createReflectionCache()
        {
            this.InitReflectionCache(2, 1);
        }
        
        @Override
        protected String[] GetPrivateMethodsNames()
        {
            // Both name lists must match the declared methods, with private and non-private ones
            // kept in separate lists.
            String[] arrayObj = {"SetQueryToThinkspace", "SetSql", "CheckForDataTableWithoutColumns" };
            return arrayObj;
        }
        
        @Override
        protected String[] GetNonPrivateMethodsNames()
        {
            String[] arrayObj = {"CreateAg", "CleanAg" };
            return arrayObj;
        }
        
        @Override
        protected MethodData[] createMethodData(String methodName)
        {
            GenericParameterType[] cGParamTypes = null;
            // Only lowercase names match, so a lookup with CleanAg as written returns null from
            // the end of this method.
            if (methodName.equals("checkfordatatablewithoutcolumns"))
            {
                MethodData[] arrayObj = {CreateMethodData("CheckForDataTableWithoutColumns", "CheckForDataTableWithoutColumns", 1, 0, null, null, "", new ParameterInfo[] {null, createParameterInfo("eleSavedQueryBuilder", "System.Xml.XmlElement", 1, 0, cGParamTypes), createParameterInfo("eleDataLayer", "System.Xml.XmlElement", 2, 0, cGParamTypes) }, cGParamTypes, 0, 0, 4) };
                return arrayObj;
            }
            if (methodName.equals("cleanag"))
            {
                // The parameter is registered as rdServerObjects, though the Java method takes an
                // ObjectRefWrapper whose value is one.
                MethodData[] arrayObj = {CreateMethodData("CleanAg", "CleanAg", 6, 0, null, null, "", new ParameterInfo[] {null, createParameterInfo("rdObjects", "rdPlugin.rdServerObjects", 1, 32768, cGParamTypes) }, cGParamTypes, 0, 0, 1) };
                return arrayObj;
            }
            if (methodName.equals("createag"))
            {
                MethodData[] arrayObj = {CreateMethodData("CreateAg", "CreateAg", 6, 0, null, null, "", new ParameterInfo[] {null, createParameterInfo("rdObjects", "rdPlugin.rdServerObjects", 1, 32768, cGParamTypes) }, cGParamTypes, 0, 0, 0) };
                return arrayObj;
            }
            if (methodName.equals("setquerytothinkspace"))
            {
                MethodData[] arrayObj = {CreateMethodData("SetQueryToThinkspace", "SetQueryToThinkspace", 1, 0, null, null, "", new ParameterInfo[] {null, createParameterInfo("eleThinkspace", "System.Xml.XmlElement", 1, 0, cGParamTypes), createParameterInfo("eleSavedQueryBuilder", "System.Xml.XmlElement", 2, 0, cGParamTypes) }, cGParamTypes, 0, 0, 2) };
                return arrayObj;
            }
            if (methodName.equals("setsql"))
            {
                // For the void methods, the first ParameterInfo entry is null. Here it describes
                // the System.Object return value of SetSql instead.
                MethodData[] arrayObj = {CreateMethodData("SetSql", "SetSql", 1, 0, null, null, "", new ParameterInfo[] {createParameterInfo(null, "System.Object", 0, 0, cGParamTypes), createParameterInfo("eleSavedQueryBuilder", "System.Xml.XmlElement", 1, 0, cGParamTypes), createParameterInfo("eleThinkspace", "System.Xml.XmlElement", 2, 0, cGParamTypes) }, cGParamTypes, 0, 0, 3) };
                return arrayObj;
            }
            return null;
        }
    }
    
    /**
     * Passes the typeable to system.Object; the three fields keep their default null.
     */
    public MeldaTra(ITypeable typeable)
    {
        super(typeable);
    }
    
    /**
     * Writes the three fields by default serialization, then raises the end-of-serialization event
     * for this class. Any failure is rethrown unchanged.
     */
    private void writeObject(ObjectOutputStream stream)
    {
        try
        {
            stream.defaultWriteObject();
            FormatterServices.EndSerializationEvent(this, stream, ((pluginClass == null) ? (pluginClass = Class.forName("MeldaTra.MeldaTra")) : pluginClass));
        }
        catch (Throwable __rethrowvar__exception)
        {
            throw rethrow(__rethrowvar__exception);
        }
    }
    
    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original object is thrown unchanged.
        // Nothing is ever returned, and the return type exists only so callers can write throw
        // rethrow(e).
        throw (T) thrown;
    }
    
    /**
     * Parsed settings, set from the server objects on each call. SetSql reads the connections from
     * it.
     */
    private XmlDocument xmlSettings;
    
    /**
     * Working copy of the definition. CreateAg and CleanAg edit it and serialize it back into
     * CurrentDefinition.
     */
    private XmlDocument xmlReport;
    
    /**
     * Server objects of the current call, used by CreateAg and SetQueryToThinkspace for token
     * replacement.
     */
    private rdServerObjects serverObjects;
    
    public static final long serialVersionUID = 13303790L;
    
    /**
     * Holds the same value as __Attrib.versionSignature.
     */
    public static final long versionSignature = 1355918497L;
}
