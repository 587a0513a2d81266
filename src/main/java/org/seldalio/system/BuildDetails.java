package org.seldalio.system;

/**
 * The version shown in the About box: the revision from RevisionDetails and,
 * when the classes come from a jar whose manifest names it, the build.
 */
public class BuildDetails
{
    public static String getRevisionAndBuildNumber()
    {
        String revision = RevisionDetails.getRevisionString();
        String build = BuildDetails.class.getPackage().getImplementationVersion();
        if (build == null)
        {
            return revision;
        }
        return revision + " (build " + build + ")";
    }
}
