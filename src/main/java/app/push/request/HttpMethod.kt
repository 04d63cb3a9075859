/*
 * The two HTTP verbs, GET and POST, that a request is declared with.
 */
package app.push.request

enum class HttpMethod {
    GET,
    POST
}
