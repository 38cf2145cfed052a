package state

/** The state EmptyStateModule provides, one shared instance built with no inputs; it holds nothing. */
class EmptyState
