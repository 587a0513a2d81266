package org.seldalio.userif.deploy;

import java.io.PrintStream;

/**
 * Makes a SCORM 1.2 content package of a web deployment: the IMS package
 * with the ADL namespace, its page marked as an asset, one that does not
 * talk to the learning management system.
 */
public class ScormPackageHelper extends IMSPackageHelper
{
    public ScormPackageHelper(DeployTask deployTask)
    {
        super(deployTask);
    }

    protected void printNamespaces(PrintStream ps)
    {
        ps.println("          xmlns=\"http://www.imsproject.org/xsd/imscp_rootv1p1p2\"");
        ps.println("          xmlns:imsmd=\"http://www.imsglobal.org/xsd/imsmd_rootv1p2p1\"");
        ps.println("          xmlns:adlcp=\"http://www.adlnet.org/xsd/adlcp_rootv1p2\"");
        ps.println("          xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        ps.println("          xsi:schemaLocation=\"http://www.imsproject.org/xsd/imscp_rootv1p1p2 imscp_rootv1p1p2.xsd"
                + " http://www.imsglobal.org/xsd/imsmd_rootv1p2p1 imsmd_rootv1p2p1.xsd"
                + " http://www.adlnet.org/xsd/adlcp_rootv1p2 adlcp_rootv1p2.xsd\">");
    }

    protected String getResourceAttributes()
    {
        return " adlcp:scormtype=\"" + getScormType() + "\"";
    }

    protected String getScormType()
    {
        return "asset";
    }
}
