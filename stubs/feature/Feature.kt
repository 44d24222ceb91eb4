// Stand-in for a camera feature (outside code).
package feature

interface Feature
