/*
 * A callback that receives SeldalioActionEvent requests.
 */
package org.seldalio.model.event;

import java.util.EventListener;

public interface SeldalioActionListener extends EventListener{
    public void handleActionEvent(SeldalioActionEvent e);
}
