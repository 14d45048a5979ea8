/*
 * A single-method contract that returns a value of the type parameter T.
 */
package app.json;

public interface JsonConvertible<T> {
  T forJsonPut();
}
