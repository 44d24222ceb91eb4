/*
 * Names a store, and the name is fixed at construction.
 */
package app.prefs

class StoreSpec(val name: String)
