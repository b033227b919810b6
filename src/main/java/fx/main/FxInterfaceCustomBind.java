package fx.main;

/**
 * Interface provides method for setup of component on Main Frame init.
 */
public interface FxInterfaceCustomBind {

    /**
     * Setup method.
     *
     * @param pFxMainFrame reference to main dialog.
     */
    void bind(FxMainFrame pFxMainFrame);

}
