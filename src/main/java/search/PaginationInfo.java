package search;

/**
 * The paging of one answer of a search service (SearchSpring, Searchanise), as
 * {@link SearchResultParser#parsePagination} reads it.
 */
public class PaginationInfo {
    /** Whether the service holds results after this page. */
    public boolean hasNextPage;

    public PaginationInfo(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
