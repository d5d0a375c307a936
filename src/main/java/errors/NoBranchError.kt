package errors

/** A `when` met a value none of its branches covers; the numbers locate the `when`. */
class NoBranchError(site: Int, branch: Int) : RuntimeException("no branch matched (site $site, branch $branch)")
