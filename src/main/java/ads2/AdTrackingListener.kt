/*
 * Reuses AdEventListener's callbacks unchanged and adds no members.
 */
package ads2

interface AdTrackingListener : AdEventListener
