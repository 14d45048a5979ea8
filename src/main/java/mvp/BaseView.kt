package mvp

/** A screen a presenter talks to. */
interface BaseView
