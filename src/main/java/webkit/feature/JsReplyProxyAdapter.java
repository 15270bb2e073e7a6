/*
 * Wraps a JsReplyProxyBoundaryInterface as a ReplyProxy, keeping the boundary object in the
 * boundary field.
 */
package webkit.feature;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import webview.ReplyProxy;

public final class JsReplyProxyAdapter extends ReplyProxy {
    public final JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxyAdapter(JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface) {
        super();
        this.boundary = jsReplyProxyBoundaryInterface;
    }
}
