/*
 * Binds the shared AdBreakSerializer base to DefaultAdBreak by passing its class token.
 */
package app.serializers

import ads.model.DefaultAdBreak

object DefaultAdBreakSerializer : AdBreakSerializer<DefaultAdBreak>(DefaultAdBreak::class)
