/*
 * Deploy request carrying server names, ids and an editing flag; the three-argument constructor
 * leaves editing disallowed.
 */
package org.seldalio.crypt.deploy;

import java.io.Serializable;

public final class DeployRequest extends DeployInfo implements Serializable {

    static final long serialVersionUID=-1352962892485059119L;

    public DeployRequest() {
        super();
    }

    public DeployRequest(String[] snames, String cid, String mid) {
        this(snames, cid, mid, false);
    }

    public DeployRequest(String[] snames, String cid, String mid, boolean all) {
        super(snames, cid, mid, all);
    }
}
