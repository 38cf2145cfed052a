package app.vast

data class UniversalAdId2(val idRegistry: String, val idValue: String) {
    /**
     * Prints the name without the trailing 2, replacing the default data class text.
     */
    override fun toString(): String = "UniversalAdId(idRegistry=$idRegistry, idValue=$idValue)"
}
