package app.hls

/** The component factory the engine host builds its player pieces with. */
fun createComponentFactory(): ComponentFactory = ComponentFactory()
