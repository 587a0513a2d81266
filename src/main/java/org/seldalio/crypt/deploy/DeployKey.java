package org.seldalio.crypt.deploy;

import java.io.Serializable;

/**
 * A deploy key as saved with an interface: the hex text of the OAEP-encrypted
 * blocks that hold a DeployCode.
 *
 * @see org.seldalio.model.access.ModelStatusHelper#key2code
 */
public class DeployKey implements Serializable {

    static final long serialVersionUID=1L;

    private String key;

    public String getKey() {
        return key;
    }
}
