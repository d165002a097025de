package actions

/**
 * Where the screens of an activity hand their actions and errors: the activity itself.
 */
interface ActionDelegation {
    /** An activity that handles its screens' actions and errors. */
    interface Handler : ActionHandler.Listener
}
