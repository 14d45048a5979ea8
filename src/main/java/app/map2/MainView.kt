package app.map2

/** The map's marker renderers (item markers and the location pin). */
interface MainView
