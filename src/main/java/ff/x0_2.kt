package ff

/** The file a declaration comes from; AppHelper stands for "no source file". */
interface x0_2
