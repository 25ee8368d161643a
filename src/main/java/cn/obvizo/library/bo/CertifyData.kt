/*
 * Holds editable certification form fields; only license may be null, every other field is a
 * required string.
 */
package cn.obvizo.library.bo

data class CertifyData(
    var license: String?,
    var name: String,
    var creditcode: String,
    var legalperson: String,
    var IDcard: String
)
