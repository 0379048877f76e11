package text2

class TextSource {
    /**
     * getLabel never returns a label; every call throws NullPointerException.
     */
    fun getLabel(): String {
        throw NullPointerException()
    }
}
