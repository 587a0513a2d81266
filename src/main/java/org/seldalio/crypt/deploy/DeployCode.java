/*
 * Carries server names, ids and an editing flag, built directly or by copying a DeployRequest's
 * values, sharing its server-name array.
 */
package org.seldalio.crypt.deploy;

public final class DeployCode extends DeployInfo {

    static final long serialVersionUID=-3458177700585790706L;

    public DeployCode() {
        super();
    }

    public DeployCode(DeployRequest dr) {
        this(dr.getServerNames(), dr.getCid(), dr.getMid(), dr.isEditingAllowed());
    }

    public DeployCode(String[] snames, String cid, String mid, boolean all) {
        super(snames, cid, mid, all);
    }
}
