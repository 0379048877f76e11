/*
 * Function object that returns the message text it was constructed with.
 */
package app.logging

class PausedMessage(private val message: String): () -> String{
  override fun invoke(): String {
  return message
  }

}
