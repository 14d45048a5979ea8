package app.di;

/**
 * Empty abstract base. Concrete fragments must implement all methods of every listed interface.
 */
public abstract class BaseInjectedFragment implements FragmentComponent, fk.a_2.a_3, dagger.hilt.android.internal.managers.c_2.a_2, dagger.hilt.android.internal.managers.g.a_2, kk.a_2 {
}
