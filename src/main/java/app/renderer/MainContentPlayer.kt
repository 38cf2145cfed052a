/*
 * One callback through which every renderer event arrives, tagged with its renderer's index.
 */
package app.renderer

/**
 * Takes the reports of the player's renderers, with the index of the renderer that sent each.
 */
internal interface MainContentPlayer {
    fun report(rendererIndex: Int, event: RendererEvent)
}
