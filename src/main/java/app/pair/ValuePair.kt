/*
 * Holds one First and one Second value, both read-only.
 */
package app.pair

import app.common.First
import app.common.Second

class ValuePair(val first: First, val second: Second)
