/*
 * Lists four feedback target kinds: flow, operator, job and datasource.
 */
package org.gardavan.footstone.auth.em;

public enum FeedBackType {
    /**
     * flow
     */
    FLOW,

    /**
     * operator
     */
    OPERATOR,

    /**
     * job
     */
    JOB,

    /**
     * datasource
     */
    DATASOURCE
}
