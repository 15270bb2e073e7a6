/*
 * Six constants in lower snake case; name() yields each exactly as written.
 */
package app.core;

public enum AnalyticsParam {
    position,
    ad_type,
    url,
    page_type,
    login_type,
    login_status;
}
