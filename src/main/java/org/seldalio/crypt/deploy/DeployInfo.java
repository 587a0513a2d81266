/*
 * Holds server names, two ids and an editing flag, set by constructor and read through getters.
 * Equality compares the names in order, then both ids, then the flag.
 */
package org.seldalio.crypt.deploy;

import java.io.Serializable;

/**
 * Server names, ids and editing permission shared by deploy requests and codes.
 *
 * @see DeployCode
 * @see DeployRequest
 */
public class DeployInfo implements Serializable {
    static final long serialVersionUID=7055072710462126700L;

    /**
     * Ten null entries survive only with the no-arg constructor; the other constructor stores the
     * caller's array reference directly.
     */
    private String serverNames[]=new String[10];
    private String cid;
    private String mid;
    private boolean editingAllowed;

    public DeployInfo() {
        super();
    }

    public DeployInfo(String sn[], String cid, String mid, boolean all) {
        super();
        this.serverNames=sn;
        this.cid=cid;
        this.mid=mid;
        this.editingAllowed=all;
    }

    public boolean equals(Object o) {
        // The cast accepts any DeployInfo subclass, so a DeployRequest and a DeployCode holding
        // equal values compare equal.
        DeployInfo di=(DeployInfo) o;
        String snames[]=di.getServerNames();
        // Different lengths, e.g. two names against three, return false before any name is
        // compared.
        if (serverNames.length != snames.length) {
            return false;
        }
        for (int i=0; i < snames.length; i++) {
            if (!serverNames[i].equals(snames[i])) {
                return false;
            }
        }
        if (!cid.equals(di.getCid())) {
            return false;
        }
        if (!mid.equals(di.getMid())) {
            return false;
        }
        if (editingAllowed != di.isEditingAllowed()) {
            return false;
        }
        return true;
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public String[] getServerNames() {
        return serverNames;
    }

    public boolean isEditingAllowed() {
        return editingAllowed;
    }
}
