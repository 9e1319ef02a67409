package load

/**
 * The options a resource transform is asked with.
 */
class LoadOptions
